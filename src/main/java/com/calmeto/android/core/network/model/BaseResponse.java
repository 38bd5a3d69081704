package com.calmeto.android.core.network.model;

import java.io.Serializable;

/**
 * What the payment server answers: a status code (0 = ok; -1 and -10001 = network error), its
 * message and time. Subclasses add the fields of each reply.
 */
public class BaseResponse implements Serializable {
    public int statusCode;
    public String message;
    public String time;
    public int data;
}
