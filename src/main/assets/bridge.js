/*
 * The page side of the app's web bridge, injected by the web page after each load.
 * A page calls the app with OblaTiaJSBridge.invoke(methodName, data, callback) (answered through
 * handleMessageFromNative as a "callback" message with its callback_id) and listens for the app's
 * events with OblaTiaJSBridge.on(eventName, listener) ("event" messages); runURIAction(path,
 * params) opens one of the app's routes. The native side is the "native" (or "tlsj") object.
 */
(function () {
    if (window.OblaTiaJSBridge) {
        return;
    }
    var callbacks = {};
    var listeners = {};
    var nextId = 1;

    function nativeObject() {
        return window.native || window.tlsj;
    }

    function post(message) {
        var n = nativeObject();
        if (n && n.postMessage) {
            n.postMessage(JSON.stringify(message));
        }
    }

    function fire(name, data) {
        var list = listeners[name] || [];
        for (var i = 0; i < list.length; i++) {
            try {
                list[i](data);
            } catch (e) {
            }
        }
    }

    window.OblaTiaJSBridge = {
        invoke: function (methodName, data, callback) {
            var id = 0;
            if (typeof callback === 'function') {
                id = nextId++;
                callbacks[id] = callback;
            }
            post({methodName: methodName, callback_id: id, data: data || {}});
        },
        on: function (eventName, listener) {
            if (!listeners[eventName]) {
                listeners[eventName] = [];
                post({eventName: eventName, data: {}});
            }
            listeners[eventName].push(listener);
        },
        handleMessageFromNative: function (message) {
            if (typeof message === 'string') {
                message = JSON.parse(message);
            }
            if (!message) {
                return;
            }
            if (message.type === 'event') {
                fire(message.eventName, message.data);
                return;
            }
            var callback = message.callback_id ? callbacks[message.callback_id] : null;
            if (callback) {
                delete callbacks[message.callback_id];
                callback(message.data);
            } else {
                fire(message.methodName || message.eventName, message.data);
            }
        }
    };

    if (typeof window.runURIAction !== 'function') {
        window.runURIAction = function (path, params) {
            var n = nativeObject();
            if (n && n.callURIBridge) {
                n.callURIBridge(JSON.stringify({path: path, params: params}));
            }
        };
    }

    var ready = document.createEvent('Events');
    ready.initEvent('OblaTiaJSBridgeReady', false, false);
    window.dispatchEvent(ready);
})();
