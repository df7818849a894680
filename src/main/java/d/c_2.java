/*
 * Puts content into an activity's window. If the content frame's first child is already an A0_2, a
 * only swaps that view's content. Otherwise it builds a new A0_2, fills in any missing decor-view
 * owner entries, and sets the new view as the activity's content.
 */
package d;

import B0.A0_2;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.N_2;

import c.o_2;

public abstract class c_2 {
    /**
     * Both dimensions are -2, the wrap-content constant, applied when a new view becomes the
     * content.
     */
    public static final ViewGroup.LayoutParams a_3 = new ViewGroup.LayoutParams(-2, -2);

    public static void a(o_2 activity, X.b_2 content) {
        // On an empty content frame getChildAt(0) returns null, which fails the instanceof check
        // and leads to building a new view.
        View childAt = ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        A0_2 existingView;
        if (childAt instanceof A0_2) {
            existingView = (A0_2) childAt;
        } else {
            existingView = null;
        }
        // Reuse a compose view that is already the content view
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
            return;
        }
        A0_2 composeView = new A0_2(activity);
        composeView.setParentCompositionContext(null);
        composeView.setContent(content);
        View decorView = activity.getWindow().getDecorView();
        // Attach the view-tree owners to the decor view where missing
        if (N_2.e(decorView) == null) {
            N_2.i(decorView, activity);
        }
        if (N_2.f(decorView) == null) {
            decorView.setTag(2131361913, activity);
        }
        if (a.a_2.C(decorView) == null) {
            decorView.setTag(2131361912, activity);
        }
        activity.setContentView(composeView, a_3);
    }
}
