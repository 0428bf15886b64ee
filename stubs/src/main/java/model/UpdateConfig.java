// Stand-in for UpdateAppUtils' model.UpdateConfig (obfuscated h.b): p = force update (isForce), o = unknown, ignored.
package h;

public class b {
    private boolean force;

    public void p(boolean force) {
        this.force = force;
    }

    public void o(boolean value) {
    }

    public boolean isForce() {
        return force;
    }
}
