package unnamed

import com.velvirel.text2speech.models.PremiumVoices

/** The avatar of a Pro voice, the same for every use of one voice name. */
object VoiceSpecs {
    @JvmStatic
    fun forVoice(voiceName: String?): AvatarSpec {
        val name = voiceName.orEmpty()
        return AvatarSpec(PremiumVoices.INSTANCE.gender(name), name.hashCode(), 200f, name.ifBlank { null })
    }
}
