// Stand-in for UpdateAppUtils' model.UpdateConfig: force = a forced update (no cancel); o, whose setting is not known, is ignored.
package model;

public class UpdateConfig {
    private boolean force;

    public void setForce(boolean force) {
        this.force = force;
    }

    public void o(boolean value) {
    }

    public boolean getForce() {
        return force;
    }
}
