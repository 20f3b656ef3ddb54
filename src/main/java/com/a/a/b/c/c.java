package com.a.a.b.c;

public final class c implements a {

}
