package unnamed

abstract class Toggleable : BaseWidget() {
    /**
     * Starts enabled; nothing in this class reacts when it changes.
     */
    var enabled = true
}

/** Base of the app's widgets. */
abstract class BaseWidget
