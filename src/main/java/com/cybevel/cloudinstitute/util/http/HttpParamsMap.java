package com.cybevel.cloudinstitute.util.http;

import java.util.HashMap;

/** Request parameters by name. */
public class HttpParamsMap extends HashMap<String, String> {
}
