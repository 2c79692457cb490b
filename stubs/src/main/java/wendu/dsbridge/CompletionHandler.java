/*
 * Stand-in for DSBridge's CompletionHandler (wendu.dsbridge), which no registry here serves.
 * Written from this app's callers: a Java method hands its result back to the page's callback.
 */
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();
}
