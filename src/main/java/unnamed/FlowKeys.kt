package unnamed

/** Names of the FlowAdapter extras a list passes to its holders (see FlowAdapter.Builder.putExtra). */
object FlowKeys {
    @JvmStatic fun styleKey(): String = "style"

    @JvmStatic fun dialogInfoKey(): String = "dialogInfo"

    @JvmStatic fun selectedMidKey(): String = "selectedMid"
}
