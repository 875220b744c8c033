package unnamed

import com.live.voicebar.api.entity.Price
import com.live.voicebar.api.entity.PriceRemind
import java.math.BigDecimal

/** The price as a number; 0 when there is none or it is no number. */
fun Price?.getPrice(): Double = this?.price?.toDoubleOrNull() ?: 0.0

/** The floor price the reminder waits for, as plain text without trailing zeros. */
fun PriceRemind.getPrice(): String =
    BigDecimal.valueOf(floorPrice ?: 0.0).stripTrailingZeros().toPlainString()

/** Whether the reminder waits for the floor price to rise to its price (else to fall). */
fun PriceRemind.up(): Boolean = direction == com.live.voicebar.api.entity.PriceRemindDirection.Up.direction
