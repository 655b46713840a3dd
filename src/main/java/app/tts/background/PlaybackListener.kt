package app.tts.background

/**
 * Buttons of the upgrade-to-pro popup (AudioBookDialogs.showUpgradePopup): the screen is left
 * for a while, the user asked to upgrade, or the wait countdown ran out.
 */
interface PlaybackListener {
    fun onActivityStoppedTemporary()

    fun upgradeToPro()

    fun onWaitTimeOver()
}
