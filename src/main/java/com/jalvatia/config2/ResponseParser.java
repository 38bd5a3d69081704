/*
 * Base type for replies that fill their own fields from a raw response string through parse.
 */
package com.jalvatia.config2;

public abstract class ResponseParser
{
  public abstract void parse(String paramString);
}
