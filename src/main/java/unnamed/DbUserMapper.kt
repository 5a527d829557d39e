package unnamed

import com.torvolio.slrclub.core.model.DbUser
import com.torvolio.slrclub.core.model.User

/** Maps a parsed author to the form list rows store. */
object DbUserMapper {
    fun toDbUser(user: User): DbUser = DbUser(user.id, user.name, user.image, user.ip)
}

fun User.toDbUser(): DbUser = DbUserMapper.toDbUser(this)
