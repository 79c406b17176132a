// Stand-in for the obfuscated JSON exception (j.a.b_2) of the ad SDK's JSON object j.a.c_2.
package j.a;

public class b_2 extends RuntimeException {
    public b_2(Throwable cause) {
        super(cause);
    }
}
