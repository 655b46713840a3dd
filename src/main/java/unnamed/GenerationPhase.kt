package unnamed

/**
 * Steps of one Pro speech generation. The screens branch on the ordinal, so the order stays:
 * the three working steps, then the three ends. CANCELLED is also the state when nothing runs.
 */
enum class GenerationPhase { PREPARING, GENERATING, FINISHING, DONE, FAILED, CANCELLED }
