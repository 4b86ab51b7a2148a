/*
 * Picks and caches one notch provider per device vendor. getModule asks the ROM detectors in a
 * fixed order (Huawei, Meizu, Oppo, Vivo, Xiaomi) and returns the provider of the first match,
 * falling back to a ContextHelperHolder. getDefaultModule returns a DefaultNotchProvider whatever
 * the vendor. Each provider is created on first request and stored in a static map keyed by its
 * class name, so later requests get the same object.
 */
package com.tencent.ysdk.shell;

import java.util.HashMap;
import java.util.Map;

public class ModuleRegistry
{
  /**
   * Cache shared by every getter. Keys are the class-name constants below, so each provider class
   * has at most one entry.
   */
  private static Map instances = new HashMap();
  private static final String contextHelperClassName = ContextHelperHolder.class.getName();
  private static final String dialogModuleClassName = DefaultNotchProvider.class.getName();
  private static final String huaweiClassName = HuaweiNotchHelper.class.getName();
  private static final String meizuClassName = MeizuNotchProvider.class.getName();
  private static final String oppoClassName = OppoCutoutProvider.class.getName();
  private static final String vivoClassName = VivoNotchProvider.class.getName();
  private static final String xiaomiClassName = XiaomiNotchProvider.class.getName();

  public static NotchProvider getDefaultModule()
  {
    if (instances.containsKey(dialogModuleClassName))
        return (NotchProvider)instances.get(dialogModuleClassName);

    DefaultNotchProvider localDefaultNotchProvider = new DefaultNotchProvider();
    instances.put(dialogModuleClassName, localDefaultNotchProvider);
    return localDefaultNotchProvider;
  }

  public static NotchProvider getModule()
  {
    // Only the first matching detector counts, so a device reported by several detectors gets the
    // earliest one in this order.
    if (RomDetector.isHuawei())
      return getPlatformModuleOne();
    if (RomDetector.isMeizu())
      return getPlatformModuleTwo();
    if (RomDetector.isOppo())
      return getPlatformModuleThree();
    if (RomDetector.isVivo())
      return getPlatformModuleFour();
    if (RomDetector.isXiaomi())
      return getPlatformModuleFive();
    // Generic fallback when no vendor detector matched, cached under the ContextHelperHolder class
    // name.
    if (instances.containsKey(contextHelperClassName))
        return (NotchProvider)instances.get(contextHelperClassName);

    ContextHelperHolder localGenericNotchProvider = new ContextHelperHolder();
    instances.put(contextHelperClassName, localGenericNotchProvider);
    return localGenericNotchProvider;
  }

  /**
   * Same create-once pattern as the other vendor getters: return the cached instance if present,
   * otherwise create it, store it and return it.
   */
  private static NotchProvider getPlatformModuleFive()
  {
    if (instances.containsKey(xiaomiClassName)) {
      return (NotchProvider)instances.get(xiaomiClassName);
    }
    XiaomiNotchProvider localXiaomiNotchProvider = new XiaomiNotchProvider();
    instances.put(xiaomiClassName, localXiaomiNotchProvider);
    return localXiaomiNotchProvider;
  }

  private static NotchProvider getPlatformModuleFour()
  {
    if (instances.containsKey(vivoClassName)) {
      return (NotchProvider)instances.get(vivoClassName);
    }
    VivoNotchProvider localVivoNotchProvider = new VivoNotchProvider();
    instances.put(vivoClassName, localVivoNotchProvider);
    return localVivoNotchProvider;
  }

  private static NotchProvider getPlatformModuleOne()
  {
    if (instances.containsKey(huaweiClassName)) {
      return (NotchProvider)instances.get(huaweiClassName);
    }
    HuaweiNotchHelper localHuaweiNotchProvider = new HuaweiNotchHelper();
    instances.put(huaweiClassName, localHuaweiNotchProvider);
    return localHuaweiNotchProvider;
  }

  private static NotchProvider getPlatformModuleThree()
  {
    if (instances.containsKey(oppoClassName)) {
      return (NotchProvider)instances.get(oppoClassName);
    }
    OppoCutoutProvider localOppoNotchProvider = new OppoCutoutProvider();
    instances.put(oppoClassName, localOppoNotchProvider);
    return localOppoNotchProvider;
  }

  private static NotchProvider getPlatformModuleTwo()
  {
    if (instances.containsKey(meizuClassName)) {
      return (NotchProvider)instances.get(meizuClassName);
    }
    MeizuNotchProvider localMeizuNotchProvider = new MeizuNotchProvider();
    instances.put(meizuClassName, localMeizuNotchProvider);
    return localMeizuNotchProvider;
  }
}
