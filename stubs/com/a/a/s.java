// Stand-in for an obfuscated HTTP library's request error; wraps Volley's.
package com.a.a;

public class s extends Exception {
    public s(Throwable cause) {
        super(cause);
    }
}
