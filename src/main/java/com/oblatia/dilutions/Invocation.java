package com.oblatia.dilutions;

/**
 * A route opened by a call on a proxy interface (UiInterpreter.createProxy): the method's
 * {@code @ProtocolPath} names the route and each {@code @ExtraParam} argument becomes a param.
 */
final class Invocation extends Request {

    Invocation(Dispatcher dispatcher, RouteRequest request, RouteEntry route) {
        super(dispatcher, request, route);
    }
}
