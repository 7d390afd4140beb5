package settlement

import payment.PayCallback

/**
 * What a page that unlocks a service through SettlementManager hears; cancel and failure default to
 * nothing, so a page handles only the outcomes it cares about.
 */
interface UnlockCallback : PayCallback
