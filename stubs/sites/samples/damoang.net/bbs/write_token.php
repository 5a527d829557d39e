{"token":"sample-write-token"}
