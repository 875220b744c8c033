package unnamed

import com.live.voicebar.api.entity.Post
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The HTTP engine's converters read a post through the app's Moshi, with its JSON names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GsonHolderPostTest {
    @Test
    fun readsAPostWithItsTopicsUnderTheServersNames() {
        val json = """{"id":5,"ct":9,"c_type":"text","topic_list":[{"id":2,"name":"t"}],"likes":3}"""
        val post = GsonHolder.getGson().fromJson(json, Post::class.java)
        assertEquals(listOf(2L), post.topics.map { it.id })
        assertEquals("text", post.ctype)
        assertEquals(3L, post.likeCount)
        assertEquals(post, GsonHolder.getGson().fromJson(GsonHolder.getGson().toJson(post), Post::class.java))
    }
}
