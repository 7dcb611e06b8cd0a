/*
 * Abstract activity-launch contract: subclasses build the Intent from input and parse result code
 * and Intent back; options default to null.
 */
package app.contract

import app.options.ContractOptions

import android.content.Context
import android.content.Intent

abstract class ActivityContract {
    abstract fun createIntent(context: Context, input: Any?): Intent
    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?
    open fun createOptions(context: Context, input: Any?): ContractOptions? = null
}
