// Stand-in for the permission library's pending request: proceed() goes on to ask, cancel() drops it.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
