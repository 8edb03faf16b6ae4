/*
 * Holds only an empty process-globals sub, which returns an empty string.
 */
package b4a.zephyrfree;

/** The charts module: main only runs its process globals, of which it has none. */
public class charts {
public static String  _process_globals() throws Exception{
return "";
}
}
