package unnamed

import com.torvolio.slrclub.core.model.Author
import com.torvolio.slrclub.core.model.User

/** The site user behind a cached author, as the loaders' user menus take it. */
object CommentMapper {
    fun fromAuthor(author: Author): User = User(author.id, author.name, author.imageUrl, author.ipAddress)
}
