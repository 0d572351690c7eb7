/*
 * Stand-in for androidx.fragment's FragmentTransaction (an AAR that Maven can't put on the class
 * path): only the members this project calls. It records operations that its FragmentManager runs
 * on commit.
 */
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {
    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;
    static final int OP_HIDE = 4;
    static final int OP_SHOW = 5;
    static final int OP_DETACH = 6;
    static final int OP_ATTACH = 7;

    static final class Op {
        int cmd;
        Fragment fragment;
        int containerId;
        String tag;
        int enterAnim;
        int exitAnim;
    }

    final ArrayList<Op> mOps = new ArrayList<>();
    private final FragmentManager mManager;
    private int mEnterAnim;
    private int mExitAnim;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    private FragmentTransaction op(int cmd, int containerViewId, Fragment fragment, String tag) {
        Op op = new Op();
        op.cmd = cmd;
        op.fragment = fragment;
        op.containerId = containerViewId;
        op.tag = tag;
        op.enterAnim = mEnterAnim;
        op.exitAnim = mExitAnim;
        mOps.add(op);
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return op(OP_ADD, 0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return op(OP_ADD, containerViewId, fragment, null);
    }

    /**
     * Unlike androidx, which throws IllegalStateException when a fragment that already has a
     * different tag is added under a new one, this stub records the tag without checking it.
     */
    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(OP_ADD, containerViewId, fragment, tag);
    }

    /**
     * Both replace overloads record a containerViewId of 0 without checking it, unlike androidx,
     * which throws IllegalArgumentException for it.
     */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return op(OP_REPLACE, containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        return op(OP_REPLACE, containerViewId, fragment, tag);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(OP_REMOVE, 0, fragment, null);
    }

    public FragmentTransaction hide(Fragment fragment) {
        return op(OP_HIDE, 0, fragment, null);
    }

    public FragmentTransaction show(Fragment fragment) {
        return op(OP_SHOW, 0, fragment, null);
    }

    /** Destroys the fragment's view but keeps it in its manager, as FragmentPagerAdapter needs. */
    public FragmentTransaction detach(Fragment fragment) {
        return op(OP_DETACH, 0, fragment, null);
    }

    public FragmentTransaction attach(Fragment fragment) {
        return op(OP_ATTACH, 0, fragment, null);
    }

    /** Animator resources for the views of the operations that follow (0 for none). */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        mEnterAnim = enter;
        mExitAnim = exit;
        return this;
    }

    public int commit() {
        mManager.enqueue(this);
        return -1;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }

    public void commitNowAllowingStateLoss() {
        mManager.execute(this);
    }
}
