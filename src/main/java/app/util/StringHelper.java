/*
 * Static helpers that join strings with StringBuilder, add a parser position to a message, and
 * read a binder interface from a Parcel. The int size arguments only set the builder's initial
 * capacity and never change the result.
 */
package app.util;

import android.os.Parcel;
import android.os.RemoteException;

import b.q.b.n;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

    /**
     * String.valueOf turns null into "null", so a null str counts as length 4: null with offset 2
     * gives 6.
     */
    public static int offsetLength(String str, int offset) {
        return String.valueOf(str).length() + offset;
    }

    /**
     * Passes the tag and cause to G1 and returns a new RemoteException for the caller to throw.
     * The returned exception carries neither the tag nor the cause.
     */
    public static RemoteException logRemoteException(String tag, Throwable e) {
        c.c.b.a.a.w.a_2.G1(tag, e);
        return new RemoteException();
    }

    /**
     * The parser's position description comes first and the given part after it. The builder keeps
     * its old content too.
     */
    public static String appendPosition(XmlPullParser parser, StringBuilder sb, String part) {
        sb.append(parser.getPositionDescription());
        sb.append(part);
        return sb.toString();
    }

    public static StringBuilder newBuilderOf4(int length, String w, String x, String y, String z) {
        return new StringBuilder(length).append(w).append(x).append(y).append(z);
    }

    public static StringBuilder newBuilderWith(String s) {
        return new StringBuilder().append(s);
    }

    /**
     * The parcel is recycled after the binder is read, so the caller must not use it afterwards.
     */
    public static c.c.b.a.c.a_2 readInterface(Parcel p) {
        c.c.b.a.c.a_2 result = c.c.b.a.c.a_2.a_3.K0(p.readStrongBinder());
        p.recycle();
        return result;
    }

    public static String concatStrInt(int size, String s, int i) {
        return new StringBuilder(size).append(s).append(i).toString();
    }

    public static String concatStrIntStrInt(int size, String s, int i, String t, int j) {
        return new StringBuilder(size).append(s).append(i).append(t).append(j).toString();
    }

    public static String concatTwo(int size, String a, String b) {
        return new StringBuilder(size).append(a).append(b).toString();
    }

    public static String concatThree(int size, String a, String b, String c) {
        return new StringBuilder(size).append(a).append(b).append(c).toString();
    }

    /**
     * Appends whatever obj.r() returns, then returns the builder's whole content.
     */
    public static String appendDescription(n obj, StringBuilder sb) {
        sb.append(obj.r());
        return sb.toString();
    }

    public static String concatPair(String a, String b) {
        return a + b;
    }

    public static String concatTriple(String a, String b, String c) {
        return a + b + c;
    }
}
