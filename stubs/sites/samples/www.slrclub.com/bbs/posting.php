<script>window.location.href='https://www.slrclub.com/bbs/zboard.php?id=free';</script>
