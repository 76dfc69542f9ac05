/*
 * Declares the "/reactnative" route for the dilutions library in four overloads. Each overload
 * binds its parameters to Intent extra names through @ExtraParam. Each overload after the first
 * adds parameters: bgcolor and hideNavBarBottomLine, then isShareBridge, then immersive. Most
 * extra names match the keys QuavolixReactProtocolImp.getRNIntent writes. debugMode, bgcolor,
 * hideNavBarBottomLine and immersive are not written there.
 */
package com.quavolix.android.react.services;

import com.oblatia.dilutions.annotations.ExtraParam;
import com.oblatia.dilutions.annotations.ProtocolPath;

public interface ReactPageService {

    /**
     * Base form with ten extras. debugMode is declared here but is never put into the Intents
     * built by getRNIntent.
     */
    @ProtocolPath(value = "/reactnative")
    void openReactNative(
            @ExtraParam(value = "source") String source,
            @ExtraParam(value = "url") String url,
            @ExtraParam(value = "moduleName") String moduleName,
            @ExtraParam(value = "params") String params,
            @ExtraParam(value = "title") String title,
            @ExtraParam(value = "showLoadingView") boolean showLoadingView,
            @ExtraParam(value = "localBundle") String localBundle,
            @ExtraParam(value = "debugMode") boolean debugMode,
            @ExtraParam(value = "cool") boolean cool,
            @ExtraParam(value = "navBarStyle") String navBarStyle);

    /**
     * Adds bgcolor as a string and hideNavBarBottomLine as an int. Neither is set by getRNIntent,
     * so Intents built there carry no value for them.
     */
    @ProtocolPath(value = "/reactnative")
    void openReactNative(
            @ExtraParam(value = "source") String source,
            @ExtraParam(value = "url") String url,
            @ExtraParam(value = "moduleName") String moduleName,
            @ExtraParam(value = "params") String params,
            @ExtraParam(value = "title") String title,
            @ExtraParam(value = "showLoadingView") boolean showLoadingView,
            @ExtraParam(value = "localBundle") String localBundle,
            @ExtraParam(value = "debugMode") boolean debugMode,
            @ExtraParam(value = "cool") boolean cool,
            @ExtraParam(value = "navBarStyle") String navBarStyle,
            @ExtraParam(value = "bgcolor") String bgcolor,
            @ExtraParam(value = "hideNavBarBottomLine") int hideNavBarBottomLine);

    /**
     * Adds isShareBridge as a String, matching the String extra the 11-argument getRNIntent writes
     * rather than a boolean.
     */
    @ProtocolPath(value = "/reactnative")
    void openReactNative(
            @ExtraParam(value = "source") String source,
            @ExtraParam(value = "url") String url,
            @ExtraParam(value = "moduleName") String moduleName,
            @ExtraParam(value = "params") String params,
            @ExtraParam(value = "title") String title,
            @ExtraParam(value = "showLoadingView") boolean showLoadingView,
            @ExtraParam(value = "localBundle") String localBundle,
            @ExtraParam(value = "debugMode") boolean debugMode,
            @ExtraParam(value = "cool") boolean cool,
            @ExtraParam(value = "navBarStyle") String navBarStyle,
            @ExtraParam(value = "bgcolor") String bgcolor,
            @ExtraParam(value = "hideNavBarBottomLine") int hideNavBarBottomLine,
            @ExtraParam(value = "isShareBridge") String isShareBridge);

    /**
     * Adds immersive, placed between cool and navBarStyle. Positional callers of this overload
     * cannot reuse the argument order of the others.
     */
    @ProtocolPath(value = "/reactnative")
    void openReactNative(
            @ExtraParam(value = "source") String source,
            @ExtraParam(value = "url") String url,
            @ExtraParam(value = "moduleName") String moduleName,
            @ExtraParam(value = "params") String params,
            @ExtraParam(value = "title") String title,
            @ExtraParam(value = "showLoadingView") boolean showLoadingView,
            @ExtraParam(value = "localBundle") String localBundle,
            @ExtraParam(value = "debugMode") boolean debugMode,
            @ExtraParam(value = "cool") boolean cool,
            @ExtraParam(value = "immersive") boolean immersive,
            @ExtraParam(value = "navBarStyle") String navBarStyle,
            @ExtraParam(value = "bgcolor") String bgcolor,
            @ExtraParam(value = "hideNavBarBottomLine") int hideNavBarBottomLine,
            @ExtraParam(value = "isShareBridge") String isShareBridge);

}
