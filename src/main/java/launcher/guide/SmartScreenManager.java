/*
 * Sets up the smart screen overlay for a Launcher and keeps its cards in step with bus events. The
 * constructor registers on the event bus. init builds the model, card factory and loader, loads
 * the cards, adds the model's view as a launcher overlay, and hands the model's handler to the
 * launcher model. unregister removes the manager from the bus.
 */
package launcher.guide;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.bellara.xallauncher.Launcher;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("LongLogTag")
public class SmartScreenManager {
    /**
     * Held weakly so the manager does not keep a finished launcher alive; init does nothing if the
     * launcher is already gone.
     */
    private WeakReference<Launcher> launcherRef;
    private SmartScreenModel dataModel;
    private SmartScreenCardLoader smartScreen;

    public SmartScreenManager(Launcher launcher) {
        launcherRef = new WeakReference<>(launcher);
        EventBus2.getInstance().getBus().register(this);
    }

    public void init() {
        Launcher launcher = launcherRef.get();
        if (null == launcher) {
            return;
        }
        SdkInitializer.init();

        dataModel = new SmartScreenModel(launcher);
        dataModel.setCardViewFactory(new SmartScreenCardLoader
                .CardViewFactory(launcher, dataModel.getCardHost()));
        smartScreen = new SmartScreenCardLoader();
        smartScreen.loadCards(dataModel, AppContextHolder.getContext());
        launcher.addOverlay(dataModel.getView(), new LauncherCallbacks(dataModel), "smart screen");
        bindHandler();
    }

    public void unregister() {
        EventBus2.getInstance().getBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(EventMessage message) {
        // Type 7 messages clear all cards and load them again; before init has run, both fields
        // are null and the message is ignored.
        if (message.type == 7) {
            if (dataModel != null && smartScreen != null) {
                dataModel.clearCards();
                smartScreen.loadCards(dataModel, AppContextHolder.getContext());
            }
        }
    }

    public SmartScreenModel getDataModel() {
        return dataModel;
    }

    // 将数据模型的Handler交给Launcher
    public void bindHandler(){
        // Requires init to have created dataModel first.
        Handler handler = dataModel.getHandler();
        LauncherHolder.getInstance().getModel().bindHandler(handler, HandlerTokens.DEFAULT);
    }

}
