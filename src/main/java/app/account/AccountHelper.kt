/*
 * Declares AccountHelper as an empty class with no members or behaviour.
 */
package app.account

class AccountHelper
