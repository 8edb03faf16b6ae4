/*
 * Keeps a static current-instance field and an empty process-globals sub that returns an empty
 * string.
 */
package b4a.zephyrfree;

/** The equalizer screen: nothing opens it; main only asks whether it is current and runs its process globals. */
public class equalizer {
public static equalizer mostCurrent;
public static String  _process_globals() throws Exception{
return "";
}
}
