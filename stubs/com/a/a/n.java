// Stand-in for an obfuscated HTTP library's answer and error listeners.
package com.a.a;

public class n {
    public interface a {
        void a(s error);
    }

    public interface b<T> {
        void a(T response);
    }
}
