package unnamed

import com.velvirel.text2speech.models.VoiceGender

/** How VoiceAvatarView draws a voice: its gender shade, a seed, a base hue (degrees) and a label. */
class AvatarSpec(val gender: VoiceGender, val seed: Int, val hue: Float, val label: String?)
