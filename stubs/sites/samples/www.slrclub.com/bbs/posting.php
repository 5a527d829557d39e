<script>window.location.href="/bbs/vx2.php?id=free&no=1001";</script>
