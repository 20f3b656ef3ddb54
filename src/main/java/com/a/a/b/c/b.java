package com.a.a.b.c;

public class b implements a
{
  protected final int a;
  protected final int b;
  
  public b(int width)
  {
    this(width, 0);
  }
  
  public b(int width, int height)
  {
    this.a = width;
    this.b = height;
  }
}
