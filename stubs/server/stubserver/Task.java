// Stand-in for the app's servers, written for this project: a handler of one task or path route.
package stubserver;

/**
 * Answers one request. The result goes out as: a String as is (JSON text when it starts with { or [,
 * else text/plain), a {@link Reply} as it says, anything else (JsonElement, Map, List, POJO, null)
 * as JSON via Gson. A thrown exception answers 500 with its message.
 */
public interface Task {
    Object handle(Req req) throws Exception;
}
