package com.a.a.b.c;

public interface a {
}
