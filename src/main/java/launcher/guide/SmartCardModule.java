/*
 * Base for a card module: bind stores the shared SmartCardModel and a Callback, then calls the
 * subclass's onBind, so both are set from onBind onward. Subclasses supply view creation, refresh,
 * emptiness and release; Callback reports loaded or cleared cards.
 */
package launcher.guide;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class SmartCardModule {

    protected SmartCardModel model;

    protected SmartCardModule.Callback callback;

    public interface Callback {

        void onCardsLoaded(String cardType, ArrayList<ComponentUserKey> apps); //智能卡片加载回来了

        void onCardsCleared(); //智能卡片被删除了
    }

//----------------------------------------------公共方法：配置SmartCardModel
    final public void bind( SmartCardModel model, Callback callback) {
        this.model = model;
        this.callback = callback;

        onBind();
    }

    abstract protected void onBind();
    abstract public View createView(ViewGroup root);
    abstract public void refresh();

//--------------------------------------------公共方法
    abstract public boolean isEmpty();
    abstract public void release();
}
