/*
 * Integer codes that select ApiCaller's request path: the Volley queue or an AsyncTask.
 */
package com.lordeza.api;

public final class ApiMode {
    public static int VOLLEY_MODE = 1;
    public static int TASK_MODE = 2;
}
