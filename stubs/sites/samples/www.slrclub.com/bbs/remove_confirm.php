<script>window.location.href="/bbs/zboard.php?id=free";</script>
