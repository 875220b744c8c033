package unnamed

import android.app.Application
import com.bumptech.glide.Glide
import com.live.voicebar.message.Paladin
import com.live.voicebar.ui.auth.DeviceFactory
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import javax.inject.Inject
import kotlinx.coroutines.launch

// The start steps of the application component that have no file of their own in
// com.live.voicebar.initializer; DaggerAppComponent lists them in its initializer set.

/** Lets the log dispatcher write the log file from the start. */
class LogInitializer @Inject constructor() : AppInitializer {
    override fun init(application: Application) {
        LogDispatcher.setEnabled()
    }

    override fun priority(): Int = 0
}

/** Reads the device id off the start path, so later requests find it cached. */
class DeviceInitializer @Inject constructor() : AppInitializer {
    override fun init(application: Application) {
        appScope().launch { DeviceFactory.getDid() }
    }
}

/** Deep links are dispatched by BiTeaDeepLink, which needs no setup: nothing to register here. */
class RouterInitializer @Inject constructor() : AppInitializer {
    override fun init(application: Application) {
    }
}

/** Builds Glide (with the app's Glide module) before the first image loads. */
class ImageInitializer @Inject constructor() : AppInitializer {
    override fun init(application: Application) {
        Glide.get(application)
    }
}

/** Starts the app's push socket (Paladin), which carries chat, match and interaction packets. */
class PushInitializer @Inject constructor() : AppInitializer {
    override fun init(application: Application) {
        Paladin.connect()
    }
}

/** Registers the app with WeChat, through which pages are shared, as WXAppRegister does. */
class ShareInitializer @Inject constructor() : AppInitializer {
    override fun init(application: Application) {
        WXAPIFactory.createWXAPI(application, "YOUR_WECHAT_APP_ID", true).registerApp("YOUR_WECHAT_APP_ID")
    }
}
