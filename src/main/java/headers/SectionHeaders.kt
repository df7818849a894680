package headers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Sticky section headers of the settings and sound lists.
 */
object SectionHeaders {
    /** One full-width grey band with the title; opaque so rows scrolling under it stay hidden. */
    @Composable
    fun sectionHeader(text: String) {
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().background(Color(0xFF222222)).padding(horizontal = 16.dp, vertical = 8.dp),
            color = Color.Gray,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
