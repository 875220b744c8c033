/*
 * Thin view model that sends bottle creation to a repository it owns and returns the server's
 * bottle, or null.
 */
package unnamed

import com.live.voicebar.api.entity.AnonymousMember
import com.live.voicebar.api.entity.Bottle
import com.live.voicebar.ui.bottle.net.BottleRepository

class BottleViewModel : BaseViewModel() {
    /**
     * One repository per view model instance, and every throwBottle call goes through it.
     */
    private val repository = BottleRepository()

    /** 投递瓶子
     * @param content 瓶子的内容
     * @param randomMember 随机成员
     * @return 瓶子服务端返回体
     */
    suspend fun throwBottle(
        content: String,
        randomMember: AnonymousMember,
    ): Bottle? = repository.createBottle(
        content,
        randomMember,
    )
}
