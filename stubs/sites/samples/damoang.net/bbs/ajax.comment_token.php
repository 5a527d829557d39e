{"token":"sample-comment-token"}
