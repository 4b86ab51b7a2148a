/*
 * Keeps a fixed table that maps module names to implementation classes, and creates modules on
 * demand: each is instantiated reflectively, initialised and stored under its name in one shared
 * manager. loadDefaultModules opens the gate and loads twelve of the seventeen names. Before that,
 * getModule returns null; after it, getModule loads any other listed name lazily. Loading happens
 * under the class lock, and the user_qq, user_wx and pay modules are skipped when their configured
 * id fails validation. startModules runs self-checks on the loaded modules, but only in debug
 * mode.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 模块管理器
 */
public class ModuleManager {

    private static final HashMap<String, Class<?>> moduleClasses = new HashMap<String, Class<?>>();
    /**
     * A name appears here only after its class has been instantiated and its init() has returned.
     */
    private final HashMap<String, BaseModule> modules;
    private boolean initialized;
    private static volatile ModuleManager instance;

    static {
        moduleClasses.put("user_qq", QqUserModule.class);
        moduleClasses.put("user_wx", WxUserModule.class);
        moduleClasses.put("user_guest", GuestUserModuleImpl.class);
        moduleClasses.put("user_free_login", FreeLoginUserModule.class);
        moduleClasses.put("user", UserModule.class);
        moduleClasses.put("stat", BeaconStatModule.class);
        moduleClasses.put("report", CgiReportModule.class);
        moduleClasses.put("bugly", BuglyCrashReporter.class);
        moduleClasses.put("pay", PayModule.class);
        moduleClasses.put("icon", IconModule.class);
        moduleClasses.put("immersiveIcon", ImmersiveIconModule.class);
        moduleClasses.put("launchGift", LaunchGiftModule.class);
        moduleClasses.put("msgBox", MsgBoxModule.class);
        moduleClasses.put("share", ShareModuleImpl.class);
        moduleClasses.put("h5game", H5GameModule.class);
        moduleClasses.put("antiAddiction", AntiAddictionModule.class);
        moduleClasses.put("user_phone", PhoneUserModule.class);
    }

    private ModuleManager() {
        modules = new HashMap<String, BaseModule>();
    }

    /**
     * The explicit name wins, and the module's own moduleName is used only when none is given. A
     * module with no name either way is not stored, and a second registration under the same name
     * replaces the first.
     */
    private void registerModule(String moduleName, BaseModule module) {
        if (module != null && (module.moduleName != null || moduleName != null)) {
            if (moduleName == null) {
                moduleName = module.moduleName;
            }
            modules.put(moduleName, module);
        }
    }

    private void loadModule(String name, Class<?> clazz) {
        try {
            if (!isModuleEnabled(name)) {
                return;
            }
            // Needs an accessible no-argument constructor. On instantiation or access failure the
            // exception is printed and nothing is stored, so a later getModule tries again. An
            // instance that is not a BaseModule is dropped.
            Object newInstance = clazz.newInstance();
            if (newInstance instanceof BaseModule) {
                BaseModule baseModule = (BaseModule) newInstance;
                // init() runs before the module is stored, so a module whose init throws is never
                // registered.
                baseModule.init();
                registerModule(name, baseModule);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only user_qq, user_wx and pay are gated, each on its own configured id; a failed check
     * prints a tip and leaves the name unloaded. Every other name is enabled.
     */
    private boolean isModuleEnabled(String name) {
        //初始化失败，返回false
        if (name.equals("user_qq") &&
                AppIdChecker.isInvalid(YSDKCore.getInstance().getQqAppId())) {
            TipPrinter.printQqInitFailTip();
            return false;
        }

        if (name.equals("user_wx") &&
                AppIdChecker.isInvalid(YSDKCore.getInstance().getWxAppId())) {
            TipPrinter.printWechatInitFailTip();
            return false;
        }

        if (name.equals("pay") &&
                AppIdChecker.isInvalid(YSDKCore.getInstance().getOfferId())) {
            TipPrinter.printPayInitFailTip();
            return false;
        }
        return true;
    }

    /**
     * Double-checked locking on a volatile field, so only one manager is created.
     */
    public static ModuleManager getInstance() {

        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) {
                    instance = new ModuleManager();
                }
            }
        }

        return instance;
    }

    private boolean isModuleLoaded(String moduleName) {
        if (modules.containsKey(moduleName) && modules.get(moduleName) != null) {
            Logger2.debug("ModuleManager", "moduleName is exist = " + moduleName);
            return true;
        }
        return false;
    }

    /**
     * Check, lock, check again: the unlocked check skips the lock once a module exists, and the
     * locked check stops two callers that both missed from creating the same module twice.
     */
    private void loadModuleByName(String moduleName) {
        Logger2.debug("ModuleManager", "loadModuleByName " + moduleName);
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        if (isModuleLoaded(moduleName)) {
            return;
        }
        synchronized (ModuleManager.class) {
            if (isModuleLoaded(moduleName)) {
                return;
            }
            loadModule(moduleName, moduleClasses.get(moduleName));
        }
    }

    /**
     * In debug mode this prints start and end tips, runs the startup checks, then calls selfCheck
     * on each loaded module; an exception from any step ends the whole pass. Otherwise it only
     * logs.
     */
    public void startModules() {
        boolean isDebugMode = YSDKCore.getInstance().isDebugMode();
        if (isDebugMode) {
            try {
                TipPrinter.printSelfCheckStart();
                StartupChecker.runStartupChecks();
                //遍历module，逐个执行
                Iterator<Map.Entry<String, BaseModule>> iterator = modules.entrySet().iterator();
                while (iterator.hasNext()) {
                    BaseModule baseModule = iterator.next().getValue();
                    baseModule.selfCheck();
                }
                TipPrinter.printSelfCheckEnd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger2.debug("YSDK is using release domain");
        }

    }

    /**
     * Holds the same class lock that loadModuleByName takes, which is fine because the lock is
     * reentrant. Before initialized is set, a missing module gives null without loading. After
     * that, a missing name is loaded and looked up again, and is still null if it is disabled or
     * its load failed.
     */
    public BaseModule getModule(String name) {
        synchronized (ModuleManager.class) {
            BaseModule baseModule = modules.get(name);
            if (baseModule == null) {
                if (!initialized) {
                    return null;
                }
                //再次获取一遍
                loadModuleByName(name);
                baseModule = modules.get(name);
            }
            return baseModule;
        }

    }

    public void loadDefaultModules() {
        // Set first so that getModule can load lazily from here on. report, bugly, launchGift,
        // share and antiAddiction are not loaded here and come only through getModule.
        initialized = true;
        loadModuleByName("stat");
        loadModuleByName("msgBox");

        loadModuleByName("user_qq");
        loadModuleByName("user_wx");
        loadModuleByName("user_guest");
        loadModuleByName("user");
        loadModuleByName("user_phone");
        loadModuleByName("user_free_login");
        loadModuleByName("pay");

        loadModuleByName("immersiveIcon");
        loadModuleByName("h5game");
        loadModuleByName("icon");
    }
}
