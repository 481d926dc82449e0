/*
 * Part of the stand-in for the app's backend server (not a rebuild): one call of the API.
 */
package backend;

public interface Route {
    /** Returns the envelope's data (a Map, a List, a String or a small class); Gson writes it. */
    Object handle(Call c) throws Fail;
}
