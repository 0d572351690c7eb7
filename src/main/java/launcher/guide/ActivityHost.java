/*
 * Interface for a host that starts activities and receives a presenter.
 */
package launcher.guide;

import android.content.Intent;

public interface ActivityHost<T extends SearchView> {

    void startActivity(Intent intent);

    void setPresenter(T presenter);

}
