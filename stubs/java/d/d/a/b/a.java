// Stand-in for the app updater library's global update configuration (d.d.a.b.a): takes the
// options CommonUtil.showUpdateDialog sets; only the force flag changes what the dialog does.
package d.d.a.b;

public class a {
    public boolean force;

    public a p(boolean show) {
        return this;
    }

    public a s(boolean show) {
        return this;
    }

    public a o(int res) {
        return this;
    }

    public a v(boolean jump) {
        return this;
    }

    public a u(boolean show) {
        return this;
    }

    public a w(boolean redownload) {
        return this;
    }

    /** A forced update cannot be put off: the dialog has no cancel button and is not cancelable. */
    public a q(boolean force) {
        this.force = force;
        return this;
    }
}
