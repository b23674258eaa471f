// Stand-in for the ad SDK's native ad renderer interface (d.c.f.b.b): a(context, type) gives the
// ad's view, b(view, ad) fills it.
package d.c.f.b;

import android.content.Context;
import android.view.View;

public interface b<T> {
    View a(Context context, int type);

    void b(View view, T ad);
}
