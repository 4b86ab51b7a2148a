// Stand-in for TopOn's splash dismiss details (com.anythink.splashad.api), which no registry
// serves; the app reads none of them.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
