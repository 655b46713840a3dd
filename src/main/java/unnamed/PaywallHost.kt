package unnamed

/** A screen that sells coins or premium; the app-open ad manager stays quiet while one shows. */
interface PaywallHost
