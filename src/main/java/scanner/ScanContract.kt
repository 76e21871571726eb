package scanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.welrovel.android.seldenex.scan.BarcodeScanActivity

/**
 * Starts [BarcodeScanActivity] and reads its result: RESULT_OK with the "barcode" extra is a
 * [ScanResult.Success], anything else [ScanResult.Cancelled].
 */
class ScanContract : ActivityResultContract<Unit, ScanResult>() {
    override fun createIntent(context: Context, input: Unit): Intent =
        Intent(context, BarcodeScanActivity::class.java)

    override fun parseResult(resultCode: Int, intent: Intent?): ScanResult {
        val barcode = intent?.getStringExtra("barcode")
        return if (resultCode == Activity.RESULT_OK && barcode != null) {
            ScanResult.Success(barcode)
        } else {
            ScanResult.Cancelled
        }
    }
}
