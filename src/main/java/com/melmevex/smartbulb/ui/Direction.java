/*
 * Enumerates the two horizontal directions a value can take: right or left.
 */
package com.melmevex.smartbulb.ui;

public enum Direction
{
  RIGHT,
  LEFT;
};
